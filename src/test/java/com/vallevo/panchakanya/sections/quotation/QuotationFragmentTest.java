/*
 * Tests the quotation screen on a screen tall enough for every row to be a laid-out child.
 * openSaved fetches both categories' 6 fittings through the repository, saves three of them with
 * quantities, opens QuotationActivity and waits for the two subtotal rows. Helpers find item and
 * subtotal view holders among the list's children by their tags. Quantities and discounts are
 * entered through a focus change, rows are deleted through a revealed delete view, and the
 * download menu item is driven through the permission answer. The checks cover snackbar text and
 * the PDF registered with the shadow DownloadManager.
 */
package com.vallevo.panchakanya.sections.quotation;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.vallevo.panchakanya.AppTestCase;
import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.adapter.viewHolder.QuotationItemViewHolder;
import com.vallevo.panchakanya.adapter.viewHolder.QuotationSubTotalViewHolder;
import com.vallevo.panchakanya.data.database.AppDatabase;
import com.vallevo.panchakanya.data.network.Status;
import com.vallevo.panchakanya.data.repository.Repository;
import com.vallevo.panchakanya.model.Product;
import com.vallevo.panchakanya.model.ProductRequest;
import com.vallevo.panchakanya.model.ProductWrapper;
import com.vallevo.panchakanya.model.SavedProduct;
import com.vallevo.panchakanya.utility.AppExecutors;
import com.vallevo.panchakanya.utility.InjectorUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

// Tall enough that every row of the quotation is laid out.
@Config(qualifiers = "w480dp-h1600dp")
public class QuotationFragmentTest extends AppTestCase {

    @Test
    public void showsItemsByCategoryAndSavesQuantityEditsAndDeletes() throws Exception {
        QuotationActivity a = openSaved();
        QuotationFragment f = fragment(a);
        // 331.5 for UPVC plus 225 for HDPE gives 556.5.
        assertEquals("556.5/-", grandTotal(f));
        assertEquals(2, f.adapter.getGroupCount());
        for (int g = 0; g < 2; g++) // each category ends in its subtotal row
            assertEquals(-1, f.adapter.getChild(g, f.adapter.getChildrenCount(g) - 1).getProductId());
        assertEquals("331.5/-", subtotal(f, "UPVC").txtSubTotal.getText().toString());

        // The HDPE elbow's 56.25 × 10 gives 562.5, so the grand total becomes 331.5 + 562.5 = 894.
        type(item(f, "HDPE Elbow 90deg 20mm").etxtQuantity, "10");
        waitUntil("new quantity saved", () -> "894/-".equals(grandTotal(f)));
        // Product 97 is the HDPE elbow that openSaved stored with 4.
        assertEquals(10, quantity(97));
        waitUntil("HDPE subtotal", () -> "562.5/-".equals(subtotal(f, "HDPE").txtSubTotal.getText().toString()));

        // Removing the tee's 57.75 × 4 = 231 leaves 894 − 231 = 663, with the UPVC elbow and the
        // HDPE elbow as the only items.
        delete(f, item(f, "UPVC Tee Equal 25mm"));
        waitUntil("deleted", () -> "663/-".equals(grandTotal(f))
                && rows(f, QuotationItemViewHolder.class).size() == 2);
        // A deleted product reads back as quantity 0.
        assertEquals(0, quantity(47));

        // Deleting the last items empties the quotation, so none of them goes into a PDF.
        delete(f, rows(f, QuotationItemViewHolder.class).get(0));
        waitUntil("one item left", () -> rows(f, QuotationItemViewHolder.class).size() == 1);
        delete(f, rows(f, QuotationItemViewHolder.class).get(0));
        waitUntil("emptied", () -> f.adapter.getGroupCount() == 0);
        // Granting storage on an empty quotation makes the screen report that data is missing
        // rather than write a file.
        answerPermission(a, PERMISSION_GRANTED);
        waitUntil("add data message", () -> "Please add data before creating pdf".equals(snackbar(a)));
    }

    @Test
    public void leavingWhileThePdfIsWrittenStillRegistersIt() throws Exception {
        QuotationActivity a = openSaved();
        // This task holds the disk executor on the latch, so PDF work queued behind it cannot
        // start until countDown.
        CountDownLatch writing = new CountDownLatch(1);
        AppExecutors.getInstance().diskIO().execute(() -> {
            try {
                writing.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        answerPermission(a, PERMISSION_GRANTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the PDF waits for the disk thread
        // The activity is destroyed while its PDF work is still queued.
        controller.pause().stop().destroy();
        writing.countDown();
        // The file is registered even though its screen is gone.
        waitUntil("the started file registered", () -> downloads().getCompletedDownloadsCount() == 1);
        // A disk task queued after the PDF work runs only once that work is done; the main-looper
        // idle then delivers its result, and the test passes if nothing throws.
        onDiskThread(() -> null);
        shadowOf(Looper.getMainLooper()).idle(); // its result reaches a screen that is gone
    }

    /** Reveals the row's delete view and taps it, then waits for the new grand total. */
    private static void delete(QuotationFragment f, QuotationItemViewHolder row) throws Exception {
        // The caller must delete a row that has a nonzero amount, or the grand total never changes
        // and the final wait fails.
        String before = grandTotal(f);
        row.itemView.findViewById(R.id.layout_front).performClick();
        // The tap on the front layout reveals the delete view, which is ready once its alpha
        // reaches 1.
        waitUntil("delete revealed", () -> row.viewDelete.getAlpha() == 1f);
        row.viewDelete.performClick();
        waitUntil("total after the delete", () -> !before.equals(grandTotal(f)));
    }

    @Test
    public void discountPerCategoryDiscountsItsOwnSubtotalAndIsKept() throws Exception {
        QuotationActivity a = openSaved();
        QuotationFragment f = fragment(a);
        // Discounts are percentages: 10% of 331.5 is 33.15 and 20% of 225 is 45.
        type(subtotal(f, "UPVC").etxtDiscount, "10");
        type(subtotal(f, "HDPE").etxtDiscount, "20");
        // (331.5 - 33.15) + (225 - 45)
        waitUntil("discounted grand total", () -> "478.35/-".equals(grandTotal(f)));
        assertEquals("33.15/-", subtotal(f, "UPVC").txtDiscountAmt.getText().toString());
        assertEquals("298.35/-", subtotal(f, "UPVC").txtTotal.getText().toString());

        // The reopened activity reads the same database, so the "10" shown afterwards proves the
        // discount is stored per category.
        a.finish();
        QuotationFragment again = fragment(open());
        waitUntil("reopened", () -> rows(again, QuotationSubTotalViewHolder.class).size() == 2
                && "478.35/-".equals(grandTotal(again)));
        assertEquals("10", subtotal(again, "UPVC").etxtDiscount.getText().toString());
    }

    @Test
    public void downloadAsksStorageAndWritesRegisteredPdf() throws Exception {
        QuotationActivity a = openSaved();
        answerPermission(a, PERMISSION_GRANTED);
        waitUntil("saved message", () -> "Pdf saved at Downloads folder".equals(snackbar(a)));

        // Exactly one completed download with the PDF type, placed in the external Download
        // directory.
        assertEquals(1, downloads().getCompletedDownloadsCount());
        ShadowDownloadManager.CompletedDownload pdf = downloads().getCompletedDownload(0);
        assertEquals("application/pdf", pdf.getMimeType());
        File file = new File(pdf.getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Download"), file.getParentFile());
        PdfReader reader = new PdfReader(file.getPath());
        StringBuilder text = new StringBuilder();
        // iText numbers pages from 1.
        for (int i = 1; i <= reader.getNumberOfPages(); i++) text.append(PdfTextExtractor.getTextFromPage(reader, i));
        // The PDF prints line amounts with two decimals, as in "331.50/-", but the grand total as
        // on screen.
        for (String s : new String[]{"UPVC Tee Equal 25mm", "331.50/-", "556.5/-"})
            assertTrue(s + " in " + text, text.toString().contains(s));
    }

    @Test
    public void downloadDeniedShowsInfoAndEmptyQuotationSaysAddData() throws Exception {
        // A denial shows a dialog that asks the user to grant the permission.
        answerPermission(open(), PERMISSION_DENIED);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertTrue(((TextView) info.findViewById(android.R.id.message)).getText().toString().contains("grant the permission"));

        QuotationActivity a = open(); // an activity has one permission request at a time
        // Nothing is saved in this test, so the list shows its "No Data" message.
        waitUntil("empty quotation", () -> "No Data".equals(((TextView) a.findViewById(R.id.txtErrorMsg)).getText().toString()));
        answerPermission(a, PERMISSION_GRANTED);
        waitUntil("add data message", () -> "Please add data before creating pdf".equals(snackbar(a)));
        // An empty quotation writes no file.
        assertEquals(0, downloads().getCompletedDownloadsCount());
    }

    /** Taps the download item and answers the storage request it made, through the activity. */
    private static void answerPermission(QuotationActivity a, int result) throws Exception {
        ShadowActivity shadow = shadowOf(a);
        // The download item makes the request that the shadow records.
        shadow.clickMenuItem(R.id.download);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Only the low 16 bits are compared, because a request routed through a support-library
        // fragment carries extra bits above them.
        assertEquals(1125, request.requestCode & 0xffff);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The activity's handler gets the same result for both permissions, as a real answer would
        // deliver it.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
        waitUntil("answer handled", () -> true);
    }

    /** Saves UPVC elbow 50.25 x 2 + tee 57.75 x 4 = 331.5 and HDPE elbow 56.25 x 4 = 225. */
    private QuotationActivity openSaved() throws Exception {
        Repository repo = InjectorUtility.provideRepository(app);
        List<Product> products = new ArrayList<>();
        for (int category = 1; category <= 2; category++) {
            // Each category adds 6 fittings, so the target is the running size plus 6.
            int expected = products.size() + 6;
            repo.fetchProduct(new ProductRequest(category, "Fitting", 1, 40)).observeForever(r -> {
                // Only a successful emission with all 6 products is taken.
                if (r.status == Status.SUCCESS && r.data.getProducts().size() == 6) products.addAll(r.data.getProducts());
            });
            waitUntil("products", () -> products.size() == expected);
        }
        for (Product p : products) {
            // Product 46 gets 2 (50.25 × 2 = 100.5), products 47 and 97 get 4 (231 and 225), and
            // every other product gets nothing.
            int qty = p.getProductId() == 46 ? 2 : p.getProductId() == 47 || p.getProductId() == 97 ? 4 : 0;
            // The stored amount is rate × quantity, the figure behind the subtotals asserted
            // above.
            if (qty > 0) repo.saveSelectedProduct(new SavedProduct(p, qty, p.getRate() * qty));
        }
        QuotationActivity a = open();
        waitUntil("rows", () -> rows(fragment(a), QuotationSubTotalViewHolder.class).size() == 2);
        return a;
    }

    /**
     * Kept so that a test can pause, stop and destroy the most recently opened activity.
     */
    private ActivityController<QuotationActivity> controller;

    private QuotationActivity open() {
        controller = Robolectric.buildActivity(QuotationActivity.class).setup();
        return controller.get();
    }

    private static QuotationFragment fragment(QuotationActivity a) {
        return (QuotationFragment) a.getSupportFragmentManager().findFragmentByTag("QuotationFragment");
    }

    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        field.clearFocus(); // edits are saved when the field loses focus
    }

    private static <T> List<T> rows(QuotationFragment f, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Only laid-out children are searched, so a row scrolled out of view is not found; the
        // tall screen qualifier keeps every row in view.
        for (int i = 0; i < f.exQuotation.getChildCount(); i++) {
            Object tag = f.exQuotation.getChildAt(i).getTag();
            if (type.isInstance(tag)) out.add(type.cast(tag));
        }
        return out;
    }

    /**
     * get() throws when no visible row carries that title.
     */
    private static QuotationItemViewHolder item(QuotationFragment f, String name) {
        return rows(f, QuotationItemViewHolder.class).stream()
                .filter(h -> h.txtTitle.getText().toString().equals(name)).findFirst().get();
    }

    /**
     * The subtotal row is found through the SavedProduct tagged on its discount field under
     * R.string.TAG_PRODUCT.
     */
    private static QuotationSubTotalViewHolder subtotal(QuotationFragment f, String category) {
        return rows(f, QuotationSubTotalViewHolder.class).stream().filter(h -> category.equals(
                ((SavedProduct) h.etxtDiscount.getTag(R.string.TAG_PRODUCT)).getCategoryName())).findFirst().get();
    }

    private static String grandTotal(QuotationFragment f) {
        return f.txtGrandTotal.getText().toString();
    }

    private static String snackbar(QuotationActivity a) {
        // Null when no snackbar is showing.
        TextView t = a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * Runs the query through onDiskThread and returns the stored quantity of one product.
     */
    private int quantity(int productId) throws Exception {
        return onDiskThread(() -> AppDatabase.getInstance(app).savedProductDao().getQuantityOfProduct(productId));
    }
}
