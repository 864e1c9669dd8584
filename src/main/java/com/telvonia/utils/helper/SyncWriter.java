/*
 * Saves sales, products, customers, category links and categories to the local store, gated by the
 * hi-lo id state. Every public method first asks HiLoManager whether anything is pending. If so,
 * it writes nothing, calls GlobalController.sendHiloReSetup, and the create methods return null.
 * Otherwise it writes and then calls sendHiloReSetup too, so the reset follows every call. Sales
 * and products go out as one ContentProviderOperation batch, where the first insert's result id
 * fills the foreign key of each later row; the other methods save single rows through the table
 * DAOs.
 */
package com.telvonia.utils.helper;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.telvonia.models.local.Category;
import com.telvonia.models.local.CategoryProduct;
import com.telvonia.models.local.Customer;
import com.telvonia.models.local.ExTran;
import com.telvonia.models.local.ExternalFeeRecord;
import com.telvonia.models.local.Invoice;
import com.telvonia.models.local.Product;
import com.telvonia.models.local.ProductTran;
import com.telvonia.models.local.SKU;
import com.telvonia.models.local.SaleTransaction;
import com.telvonia.models.local.SkuTran;
import com.telvonia.models.parse.ParseTableConstants;
import com.telvonia.sync.hilo.HiLoManager;
import com.telvonia.sync.mapper.CategoryProductTable;
import com.telvonia.sync.mapper.CategoryTable;
import com.telvonia.sync.mapper.CustomerTable;
import com.telvonia.sync.mapper.ExTranMapper;
import com.telvonia.sync.mapper.ExternalFeeRecordMapper;
import com.telvonia.sync.mapper.InvoiceMapper;
import com.telvonia.sync.mapper.ProductMapper;
import com.telvonia.sync.mapper.SaleTransactionDao;
import com.telvonia.sync.mapper.SkuDao;
import com.telvonia.sync.mapper.SkuTransactionDao;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.db.RetailSchema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.logging.Logger;

public class SyncWriter implements ParseTableConstants {

    /**
     * Writes one sale with its invoice, line transactions and fee records in a single batch. The
     * sale insert must stay first in the list, because every later operation takes its transaction
     * id from result index 0. Empty productTrans or taxRecordList add no rows, but the sale and
     * invoice are still written.
     */
    public static void saveSale(SaleTransaction sale, Invoice invoice, List<ProductTran> productTrans, List<ExternalFeeRecord> taxRecordList) {
        if (HiLoManager.getInstance().hasPending()) {
            GlobalController.sendHiloReSetup();
        } else {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            // Sale transaction
            operations.add(ContentProviderOperation.newInsert(RetailSchema.SaleTransactionTable.getContentUri())
                    .withValues(SaleTransactionDao.getInstance().buildValues(sale)).build());
            // Invoice, linked to the sale transaction inserted first
            operations.add(ContentProviderOperation.newInsert(RetailSchema.InvoiceTable.getContentUri())
                    .withValues(InvoiceMapper.getInstance().toValues(invoice))
                    .withValueBackReference(RetailSchema.InvoiceTable.saleTransactionIdColumn, 0).build());
            // Sku transactions and external transactions
            for (ProductTran productTran : productTrans) {
                // A line that is neither a SkuTran nor an ExTran is skipped, with no row and no
                // error.
                if (productTran instanceof SkuTran) {
                    operations.add(ContentProviderOperation.newInsert(RetailSchema.SkuInTransactionTable.getContentUri())
                            .withValues(SkuTransactionDao.getInstance().buildValues((SkuTran) productTran))
                            .withValueBackReference(RetailSchema.SkuInTransactionTable.transactionIdColumn, 0).build());
                } else if (productTran instanceof ExTran) {
                    operations.add(ContentProviderOperation.newInsert(RetailSchema.ExternalInTransactionTable.getContentUri())
                            .withValues(ExTranMapper.getInstance().toValues((ExTran) productTran))
                            .withValueBackReference(RetailSchema.ExternalInTransactionTable.transactionIdColumn, 0).build());
                }
            }
            // External fee records
            for (ExternalFeeRecord taxRecord : taxRecordList) {
                operations.add(ContentProviderOperation.newInsert(RetailSchema.ExternalFeeRecordTable.getContentUri())
                        .withValues(ExternalFeeRecordMapper.getInstance().toValues(taxRecord))
                        .withValueBackReference(RetailSchema.ExternalFeeRecordTable.saleTransactionIdColumn, 0).build());
            }
            try {
                // The authority given to applyBatch must name the provider that serves these
                // content URIs; the whole operation list goes to the resolver in one call.
                ContentProviderResult[] results = GlobalController.getAppContext().getContentResolver().applyBatch("com.telvonia", operations);
                Logger.log("testApplyBatchForBrochure: " + Arrays.toString(results));
            } catch (RemoteException | OperationApplicationException e) {
                // A failing batch is reported to Analytics, the hi-lo reset runs, and the
                // failure is then rethrown unchecked to the caller.
                Analytics.reportError(e);
                GlobalController.sendHiloReSetup();
                throw new IllegalStateException(e);
            }
            GlobalController.sendHiloReSetup();
        }
    }

    /**
     * Writes a product and its SKUs in one batch. The product insert sits at index 0, so each SKU
     * row receives the new product id in productIdColumn through the back reference. A product
     * with an empty SKU list gives a one-operation batch.
     */
    public static void saveProduct(Product product) {
        if (HiLoManager.getInstance().hasPending()) {
            GlobalController.sendHiloReSetup();
        } else {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            operations.add(ContentProviderOperation.newInsert(RetailSchema.ProductTable.getContentUri())
                    .withValues(ProductMapper.getInstance().toValues(product))
                    .build());
            for (SKU sku : product.getSkuList()) {
                operations.add(ContentProviderOperation.newInsert(RetailSchema.SkuProductTable.getContentUri())
                        .withValues(SkuDao.getInstance().buildValues(sku))
                        .withValueBackReference(RetailSchema.SkuProductTable.productIdColumn, 0).build());
            }
            try {
                ContentProviderResult[] results = GlobalController.getAppContext().getContentResolver().applyBatch("com.telvonia", operations);
                Logger.log("testApplyBatchV2: " + Arrays.toString(results));
            } catch (RemoteException | OperationApplicationException e) {
                // As in saveSale, a failure is reported and the reset still follows.
                Analytics.reportError(e);
                GlobalController.sendHiloReSetup();
                throw new IllegalStateException(e);
            }
            GlobalController.sendHiloReSetup();
        }
    }

    public static void saveCustomer(Customer customer) {
        if (HiLoManager.getInstance().hasPending()) {
            GlobalController.sendHiloReSetup();
        } else {
            // Saved directly through the customer DAO rather than as a batch, so no back
            // references are involved.
            CustomerTable.getInstance().getDao().save(customer);
            GlobalController.sendHiloReSetup();
        }
    }

    /**
     * Each product id gets its own link row and its own save call. With no ids, nothing is saved
     * but the reset still runs.
     */
    public static void saveCategoryProducts(long categoryId, long... productIds) {
        if (HiLoManager.getInstance().hasPending()) {
            GlobalController.sendHiloReSetup();
        } else {
            for (long productId : productIds) {
                CategoryProduct categoryProduct = new CategoryProduct.Builder().productId(productId).cateId(categoryId).build();
                CategoryProductTable.getInstance().getDao().save(categoryProduct);
            }
            GlobalController.sendHiloReSetup();
        }
    }

    public static void saveCategoryProduct(long categoryId, long productId) {
        saveCategoryProducts(categoryId, productId);
    }

    /**
     * Returns null while the hi-lo state is pending, so callers must handle a null customer. An
     * empty name is stored as null through emptyToNull. The id returned by save is used to read
     * the stored row back, so the result is what the table holds, not the built object.
     */
    public static Customer createCustomer(String customerName) {
        if (HiLoManager.getInstance().hasPending()) {
            GlobalController.sendHiloReSetup();
            return null;
        }
        Customer customer = new Customer.Builder().name(DataUtils.emptyToNull(customerName)).build();
        long customerId = CustomerTable.getInstance().getDao().save(customer);
        GlobalController.sendHiloReSetup();
        return (Customer) CustomerTable.getInstance().readById(customerId);
    }

    /**
     * Same pattern as createCustomer: null while ids are pending; otherwise it saves, then
     * re-reads the row by the returned id.
     */
    public static Category createCategory(String name, int position) {
        if (HiLoManager.getInstance().hasPending()) {
            GlobalController.sendHiloReSetup();
            return null;
        }
        Category category = ((Category.Builder) new Category.Builder().name(name).position(position)).build();
        long id = CategoryTable.getInstance().getDao().save(category);
        GlobalController.sendHiloReSetup();
        return CategoryTable.getInstance().readById(id);
    }
}
