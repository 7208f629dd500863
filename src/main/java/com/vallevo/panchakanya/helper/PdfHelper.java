/*
 * Writes a quotation PDF into a Download folder under external storage, registers it with the
 * system DownloadManager, and reports the result through CallbackPdfCreator. startPdfCreation
 * makes the folder and passes control to createPdf; any exception thrown there is caught and
 * turned into an ERROR callback. Each map key becomes a section. If a key's list starts with
 * product id -2, the section is a single label-and-amount bar. Otherwise entries with ids above
 * zero become product cards with image, price, quantity and amount, and other entries become a
 * subtotal, discount and total block.
 */
package com.vallevo.panchakanya.helper;

import android.app.Activity;
import android.app.DownloadManager;
import android.os.Environment;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.vallevo.panchakanya.data.network.Status;
import com.vallevo.panchakanya.model.SavedProduct;
import com.vallevo.panchakanya.utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class PdfHelper {

    /**
     * This path is appended after File.separator, so the joined string has two separators in a
     * row; java.io.File collapses them when it builds the path.
     */
    private final String directory = "/Download";
    public static final String folder = "Download";

    /**
     * Runs on the caller's thread, so the whole document, including bitmap compression, is written
     * before this returns. The callback gets SUCCESS at the end of createPdf, or ERROR if anything
     * before that call throws.
     */
    public void startPdfCreation(Activity activity, Map<String, List<SavedProduct>> mapSavedProducts, CallbackPdfCreator creator) {

        try {
            String root = Environment.getExternalStorageDirectory() + File.separator + directory;
            final File folder = new File(root);
            // The result of mkdirs is not checked. If the folder still does not exist, the
            // FileOutputStream in createPdf throws and the catch below reports ERROR.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            createPdf(activity, folder.getPath(), mapSavedProducts, creator);
        } catch (Exception e) {
            e.printStackTrace();
            // This also covers a failure after the file was written, such as during download
            // registration. In that case ERROR is reported even though a PDF exists on disk.
            creator.pdfCreationComplete(Status.ERROR);
        }

    }



    /**
     * Builds the document in one pass, and the writer streams content to the file as tables are
     * added. Throws instead of reporting, so the caller's catch turns every failure into the ERROR
     * callback.
     */
    private void createPdf(Activity activity, String directory, Map<String, List<SavedProduct>> mapSavedProducts, CallbackPdfCreator creator) throws IOException, DocumentException {
        Document document = new Document();
        // The name carries a timestamp to the second, so a run at 14:05:09 ends the name in
        // _140509.pdf. Two runs within the same second target the same file name.
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
        final File file = new File(directory, "panchanyaQuotation" + date + ".pdf");
        // The writer must be bound to the document before open() so that added elements reach the
        // file.
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();

        // Sections follow the map's key iteration order, so the caller's choice of map decides the
        // section order in the PDF.
        for (String key : mapSavedProducts.keySet()) {

            // The font is recreated for each key because the product loop below reassigns subhead
            // to 22pt and black fonts. Each heading must start again at 24pt bold.
            Font subhead = new Font(Font.FontFamily.HELVETICA, 24, Font.BOLD, new BaseColor(20, 111, 166));
            Chunk chunk, phraseValue;
            PdfPCell cell;
            PdfPTable table;

            // Both columns are used by the -2 bar, which has a label and an amount. An ordinary
            // heading fills them with one cell spanning both.
            table = new PdfPTable(2);
            table.setWidthPercentage(100);

            cell = new PdfPCell();
            // a first entry with id -2 marks a bill subtotal row
            if (mapSavedProducts.get(key).size() > 0 && mapSavedProducts.get(key).get(0).getProductId() == -2) {
                // White text on the blue bar. Only entry 0 is read in this branch, so later
                // entries under the same key are not drawn. An empty list skips this branch and
                // gets an ordinary heading with no cards.
                subhead.setColor(255, 255, 255);
                cell.setColspan(1);
                cell.setBackgroundColor(new BaseColor(20, 111, 166));
                chunk = new Chunk(key.trim().toUpperCase(), subhead);//subhead
                Paragraph paragraph = new Paragraph(chunk);
                paragraph.setAlignment(Element.ALIGN_RIGHT);
                cell.addElement(paragraph);
                cell.setBorder(PdfPCell.NO_BORDER);
                cell.setUseAscender(true);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(50f);
                cell.setPadding(10f);
                table.addCell(cell);

                cell = new PdfPCell();
                cell.setColspan(1);
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                cell.setBackgroundColor(new BaseColor(20, 111, 166));
                SavedProduct product = mapSavedProducts.get(key).get(0);
                // The bar uses formatWithCommaWithoutDecimal, while the card and totals rows below
                // use formatWithComma. Both append "/-".
                phraseValue = new Chunk(Utility.formatWithCommaWithoutDecimal(product.getAmount()) + "/-", subhead);
                cell.addElement(phraseValue);
                cell.setBorder(PdfPCell.NO_BORDER);
                cell.setUseAscender(true);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setFixedHeight(50f);
                cell.setPadding(10f);
                table.addCell(cell);

                document.add(table);
                // Skips the product table, so this key produces only the two-cell bar.
                continue;
            }


            // An ordinary heading is one cell spanning both columns, with blue text on a yellow
            // background.
            cell.setColspan(2);
            subhead.setColor(new BaseColor(20, 111, 166));
            cell.setBackgroundColor(new BaseColor(255, 210, 60));
            cell.addElement(new Chunk(key.trim().toUpperCase(), subhead));//subhead
            cell.setBorder(PdfPCell.NO_BORDER);
            cell.setUseAscender(true);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setFixedHeight(50f);
            cell.setPadding(10f);
            table.addCell(cell);

            // The heading table is added on its own so the entries below can go into a separate
            // one-column table.
            document.add(table);

            // At 96% width the cards sit slightly inset from the full-width heading.
            table = new PdfPTable(1);
            table.setWidthPercentage(96);


            PdfPTable imageTable, detailTable;
            PdfPCell mainCell, innerCell, cellMain;
            com.itextpdf.text.Image itextImage;
            Paragraph paragraphText;


            // Each entry becomes one row of the single-column table, followed by a blank separator
            // row.
            for (SavedProduct product : mapSavedProducts.get(key)) {
                imageTable = new PdfPTable(2);//image and name, quantity ,amount
                // Relative widths 1 and 3 give the image column a quarter of the card and the
                // details three quarters.
                imageTable.setWidths(new int[]{1, 3});
                imageTable.setWidthPercentage(100);


                mainCell = new PdfPCell();
                mainCell.setBorder(PdfPCell.NO_BORDER);


                cellMain = new PdfPCell();

                // A bitmap is turned into bytes through Utility and embedded. Without one, only
                // product entries get a "No Image" placeholder so their detail cell still lands in
                // the right-hand column.
                if (product.getItemImage() != null) {

                    itextImage = com.itextpdf.text.Image.getInstance(Utility.getByteArrayFromBitmap(product.getItemImage()));
                    imageTable.addCell(itextImage);

                } else if (product.getProductId() > 0) {

                    innerCell = new PdfPCell();
                    paragraphText = new Paragraph("No Image");
                    innerCell.addElement(paragraphText);
                    innerCell.setUseAscender(true);
                    imageTable.addCell(innerCell);

                }
                detailTable = new PdfPTable(2);//name, quantity ,amount
                detailTable.setWidthPercentage(100);

                //specific Row
                if (product.getProductId() > 0) {
                    // The product name spans both columns, followed by one label and value row
                    // each for PRICE, QUANTITY and AMOUNT.
                    subhead = new Font(Font.FontFamily.HELVETICA, 24, Font.BOLD, BaseColor.BLACK);
                    cell = new PdfPCell();
                    cell.setColspan(2);
                    cell.setBorder(PdfPCell.NO_BORDER);

                    cell.addElement(new Chunk(product.getName(), subhead));
                    detailTable.addCell(cell);


                    subhead = new Font(Font.FontFamily.HELVETICA, 22, Font.BOLD, BaseColor.BLACK);
                    Font subheadValue = new Font(Font.FontFamily.HELVETICA, 24, Font.NORMAL, BaseColor.BLACK);

                    Chunk chunkLabel = new Chunk("PRICE", subhead);
                    // The price is printed as the rate, a slash, then the unit, in the
                    // normal-weight 24pt value font.
                    Chunk chunkValue = new Chunk(product.getRate() + "/" + product.getUnit(), subheadValue);
                    cell = new PdfPCell();
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.addElement(chunkLabel);
                    detailTable.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.addElement(chunkValue);
                    detailTable.addCell(cell);

                    chunkLabel = new Chunk("QUANTITY", subhead);
                    chunkValue = new Chunk(product.getQuantity() + "", subheadValue);
                    cell = new PdfPCell();
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.addElement(chunkLabel);
                    detailTable.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.addElement(chunkValue);
                    detailTable.addCell(cell);

                    chunkLabel = new Chunk("AMOUNT", subhead);
                    chunkValue = new Chunk(Utility.formatWithComma(product.getAmount()) + "/-", subheadValue);
                    cell = new PdfPCell();
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.addElement(chunkLabel);
                    detailTable.addCell(cell);

                    cell = new PdfPCell();
                    cell.setBorder(PdfPCell.NO_BORDER);
                    cell.addElement(chunkValue);

                    // Only this value cell gets 10pt padding, so the AMOUNT row is spaced
                    // differently from the rows above it.
                    cell.setPadding(10f);
                    detailTable.addCell(cell);


                    //end specific row
                    PdfPCell detailCell = new PdfPCell();
                    detailCell.setBorder(PdfPCell.NO_BORDER);

                    // Nesting order: detailTable sits in the right cell of imageTable, imageTable
                    // sits in cellMain, and cellMain becomes one row of the section table.
                    detailCell.addElement(detailTable);
                    imageTable.addCell(detailCell);

                    cellMain.addElement(imageTable);
                    cellMain.setBorder(PdfPCell.NO_BORDER);
                    table.addCell(cellMain);

                } else {//subtotal, discount, total
                    // Any entry with an id of zero or below, inside a section not caught by the -2
                    // check, prints its own gross total, discount and net total. Each such entry
                    // therefore yields a whole totals block.
                    subhead = new Font(Font.FontFamily.HELVETICA, 22, Font.BOLD, BaseColor.BLACK);
                    Chunk chunkLabel = new Chunk("SUBTOTAL", subhead);
                    Chunk chunkValue = new Chunk(Utility.formatWithComma(product.getGrossTotal()) + "/-", subhead);

                    // A fresh two-column table replaces the card table, so an image added above
                    // for this entry is not shown.
                    imageTable = new PdfPTable(2);
                    imageTable.setWidthPercentage(100);

                    //----subtotal
                    innerCell = new PdfPCell();
                    // The label cell gets padding on all sides, while the value cells beside it
                    // are padded on the right, top and bottom only.
                    innerCell.setPadding(16f);
                    innerCell.setUseAscender(true);
                    innerCell.addElement(chunkLabel);
                    innerCell.setBorder(PdfPCell.NO_BORDER);
                    innerCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    innerCell.setBackgroundColor(new BaseColor(220, 220, 220));
                    imageTable.addCell(innerCell);

                    innerCell = new PdfPCell();
                    innerCell.setPaddingRight(16f);
                    innerCell.setPaddingTop(16f);
                    innerCell.setPaddingBottom(16f);
                    innerCell.setUseAscender(true);
                    paragraphText = new Paragraph(chunkValue);
                    paragraphText.setAlignment(Element.ALIGN_RIGHT);
                    innerCell.addElement(paragraphText);
                    innerCell.setBorder(PdfPCell.NO_BORDER);
                    innerCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    innerCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    innerCell.setBackgroundColor(new BaseColor(220, 220, 220));
                    imageTable.addCell(innerCell);

                    //----end subtotal--- start discount

                    chunkValue = new Chunk(Utility.formatWithoutComma(product.getDiscountPercent()) + " % Discount", subhead);
                    innerCell = new PdfPCell();
                    innerCell.setPadding(16f);
                    innerCell.setUseAscender(true);
                    innerCell.addElement(chunkValue);
                    innerCell.setBorder(PdfPCell.NO_BORDER);
                    innerCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    innerCell.setBackgroundColor(new BaseColor(220, 220, 220));
                    imageTable.addCell(innerCell);

                    chunkValue = new Chunk(Utility.formatWithComma(product.getDiscountAmt()) + "/-", subhead);
                    innerCell = new PdfPCell();
                    innerCell.setPaddingRight(16f);
                    innerCell.setPaddingTop(16f);
                    innerCell.setPaddingBottom(16f);
                    innerCell.setUseAscender(true);
                    paragraphText = new Paragraph(chunkValue);
                    paragraphText.setAlignment(Element.ALIGN_RIGHT);
                    innerCell.addElement(paragraphText);
                    innerCell.setBorder(PdfPCell.NO_BORDER);
                    innerCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    innerCell.setBackgroundColor(new BaseColor(220, 220, 220));
                    imageTable.addCell(innerCell);
                    //----end discount----- start total

                    chunkValue = new Chunk("TOTAL", subhead);
                    innerCell = new PdfPCell();
                    innerCell.setPadding(16f);
                    innerCell.setUseAscender(true);
                    innerCell.addElement(chunkValue);
                    innerCell.setBorder(PdfPCell.NO_BORDER);
                    innerCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    // A darker grey than the subtotal and discount rows sets the TOTAL row apart.
                    innerCell.setBackgroundColor(new BaseColor(148, 148, 148));
                    imageTable.addCell(innerCell);

                    chunkValue = new Chunk(Utility.formatWithComma(product.getNetTotalAmt()) + "/-", subhead);
                    innerCell = new PdfPCell();
                    innerCell.setPaddingRight(16f);
                    innerCell.setPaddingTop(16f);
                    innerCell.setPaddingBottom(16f);
                    innerCell.setUseAscender(true);
                    paragraphText = new Paragraph(chunkValue);
                    paragraphText.setAlignment(Element.ALIGN_RIGHT);
                    innerCell.addElement(paragraphText);
                    innerCell.setBorder(PdfPCell.NO_BORDER);
                    innerCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    innerCell.setBackgroundColor(new BaseColor(148, 148, 148));
                    imageTable.addCell(innerCell);


                    //----end total---

                    mainCell = new PdfPCell();
                    mainCell.addElement(imageTable);

                    mainCell.setBorder(PdfPCell.NO_BORDER);
                    table.addCell(mainCell);
                }
                // Added after every entry, including the last, so blocks are spaced evenly.
                PdfPCell cellSeparator = new PdfPCell(new Phrase(Chunk.NEWLINE));
                cellSeparator.setBorder(PdfPCell.NO_BORDER);
                table.addCell(cellSeparator);
            }

            // The section table is added only after all of the key's entries, so the key's cards
            // are written as one table.
            document.add(table);

        }

        // close() finishes the file, which must happen before file.length() is read for
        // registration. The registration uses the file name as both title and description, marks
        // the file scannable, and shows a notification.
        document.close();
        ((DownloadManager) activity.getApplicationContext().getSystemService(Activity.DOWNLOAD_SERVICE))
                .addCompletedDownload(file.getName(), file.getName(), true, "application/pdf", file.getAbsolutePath(), file.length(), true);
        // SUCCESS is sent only after registration. An exception from registration propagates to
        // startPdfCreation, which reports ERROR instead.
        creator.pdfCreationComplete(Status.SUCCESS);
    }




}
