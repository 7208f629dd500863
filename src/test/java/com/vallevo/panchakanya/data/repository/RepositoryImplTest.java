package com.vallevo.panchakanya.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.LiveData;

import com.vallevo.panchakanya.AppTestCase;
import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.data.network.Status;
import com.vallevo.panchakanya.model.Product;
import com.vallevo.panchakanya.model.ProductRequest;
import com.vallevo.panchakanya.model.ProductWrapper;
import com.vallevo.panchakanya.utility.InjectorUtility;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * The repository as InjectorUtility joins it, against the backend stand-in and the database.
 */
@SuppressWarnings("unchecked")
public class RepositoryImplTest extends AppTestCase {

    @Test
    public void productPagesAreCountedStoredAndSearchedOffline() throws Exception {
        Repository repository = InjectorUtility.provideRepository(app);
        ProductWrapper first = ((Resource<ProductWrapper>) settle(repository.fetchProduct(new ProductRequest("", 1, "PIPE", 1, 40)), 2)).data;
        assertEquals(40, first.getProducts().size());
        assertEquals(1, first.getPager().totalNextPages);
        ProductWrapper second = ((Resource<ProductWrapper>) settle(repository.fetchMoreProducts(new ProductRequest("", 1, "PIPE", 2, 40), false), 1)).data;
        assertEquals(5, second.getProducts().size());
        assertEquals(0, second.getPager().totalNextPages);
        assertTrue(BackendServer.requests().stream().anyMatch(request -> request.startsWith("GET /api/client/getProducts?")
                && request.contains("pageNo=2") && request.contains("itemsPerPage=40") && request.contains("SubCategory=PIPE")));

        List<Product> online = ((ProductWrapper) settle(repository.fetchProduct(new ProductRequest("110mm", 1, "PIPE", 1, 40)), 2).data).getProducts();
        assertEquals(3, online.size());

        goOffline();
        Resource<ProductWrapper> offline = settle(repository.fetchProduct(new ProductRequest("", 1, "PIPE", 1, 40)), 2);
        assertEquals(Status.ERROR, offline.status);
        assertEquals("all pages read back from the Product table", 45, offline.data.getProducts().size());
        assertEquals(0, offline.data.getPager().totalNextPages);
        List<Product> searched = ((ProductWrapper) settle(repository.fetchProductSearchDatabase(new ProductRequest("110MM", 1, "pipe", 1, 40)), 1).data).getProducts();
        assertEquals(names(online), names(searched));
    }

    @Test
    public void nothingToReturnAndKnownTokenCodes() throws Exception {
        Repository repository = InjectorUtility.provideRepository(app);
        assertEquals(203, settle(repository.fetchNews(3, 40), 1).exception.responseCode);
        assertEquals(203, settle(repository.fetchNewsFromServer(999), 1).exception.responseCode);

        assertEquals(Status.SUCCESS, settle(repository.saveDeviceToken("token-1"), 1).status);
        Resource again = settle(repository.saveDeviceToken("token-1"), 1);
        assertEquals(Status.ERROR, again.status);
        assertEquals(206, again.exception.responseCode);
        assertEquals(List.of("token-1"), BackendServer.deviceTokens());
    }

    private static List<String> names(List<Product> products) {
        List<String> names = new ArrayList<>();
        for (Product product : products) {
            names.add(product.getName());
        }
        names.sort(null);
        return names;
    }

    /**
     * The value a resource settles on: its last result, once the given number of results (values
     * other than LOADING) has come. Stored-then-fetched resources give two: stored, then fetched.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Resource settle(LiveData<? extends Resource> liveData, int results) throws Exception {
        List<Resource> values = new ArrayList<>();
        liveData.observeForever(value -> {
            if (value.status != Status.LOADING) {
                values.add(value);
            }
        });
        waitUntil("the resource", () -> values.size() >= results);
        return values.get(results - 1);
    }
}
