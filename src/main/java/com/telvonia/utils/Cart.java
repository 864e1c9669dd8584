/*
 * Holds one shared sale in progress: the ordered line items, the chosen customer, the enabled
 * external fees, a selected row, a line count and an entered amount. getInstance creates it
 * lazily, which also loads the default customer and the fees. reset restores the empty state but
 * keeps the fee list. Totals are computed on demand from the lines through DataUtils.
 * refreshSkuTrans re-reads SKU and product records to update SKU lines or drop them.
 */
package com.telvonia.utils;

import com.telvonia.models.local.Customer;
import com.telvonia.models.local.ExternalFee;
import com.telvonia.models.local.Product;
import com.telvonia.models.local.ProductTran;
import com.telvonia.models.local.SKU;
import com.telvonia.models.local.SkuTran;
import com.telvonia.sync.mapper.ExternalFeeMapper;
import com.telvonia.sync.mapper.ProductMapper;
import com.telvonia.sync.mapper.SkuDao;
import com.telvonia.utils.helper.DataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class Cart {

    private static Cart instance;
    private List<ProductTran> productTrans;
    private Customer customer;
    private List<ExternalFee> externalFees;
    private int selectedIndex;
    private int count;
    private double amount;

    private Cart() {
        productTrans = new ArrayList<>();
        this.customer = Customer.getDefault();
        loadExternalFees();
    }

    public static Cart getInstance() {
        if (instance == null) {
            instance = new Cart();
        }
        return instance;
    }

    public void loadExternalFees() {
        externalFees = ExternalFeeMapper.getInstance().listEnabledFees();
    }

    public List<ExternalFee> getExternalFees() {
        return externalFees;
    }

    public double getExternalFeeTotal() {
        // Goes through the singleton rather than this, which is the same object once getInstance
        // has run, and passes DataUtils the current product total with the loaded fees.
        return DataUtils.totalWithFees(Cart.getInstance().getProductTotal(), externalFees);
    }

    public double getProductTotal() {
        return DataUtils.sumLineTotals(getProductTrans());
    }

    public List<ProductTran> getProductTrans() {
        return productTrans;
    }

    /**
     * Empties and refills the existing list instead of replacing it, so a list already returned by
     * getProductTrans keeps showing the live contents.
     */
    private void setProductTrans(List<ProductTran> list) {
        productTrans.clear();
        productTrans.addAll(list);
    }

    public void removeProductTran(int index) {
        productTrans.remove(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public int getCount() {
        return count;
    }

    public int getRemaining() {
        // The int cast truncates toward zero, e.g. an amount of 50 against fees of 39.25 gives
        // 10.75, returned as 10.
        return (int) (getAmount() - getExternalFeeTotal());
    }

    public void revertLastItem() {
        // Every line gets view id -1, and the selection steps back by one but never below zero.
        for (ProductTran tran : productTrans) {
            tran.setViewId(-1);
        }
        if (selectedIndex > 0) {
            selectedIndex--;
        }
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void incrementCount() {
        count++;
    }

    // Called before a new line is inserted.
    public void prepareForInsert() {
        incrementCount();
    }

    public void reset() {
        // Uses setProductTrans so the same list object is emptied, and external fees are not
        // reloaded here.
        setProductTrans(new ArrayList<ProductTran>());
        setCustomer(Customer.getDefault());
        count = 0;
        selectedIndex = 0;
        amount = 0;
    }

    public void refreshSkuTrans() {
        ListIterator<ProductTran> it = productTrans.listIterator();
        // Set when a SKU line is removed, so the index and count are corrected once after the loop
        // instead of on each removal.
        boolean shouldUpdateIndex = false;
        while (it.hasNext()) {
            ProductTran p = it.next();
            if (p instanceof SkuTran) {
                SkuTran sku = (SkuTran) p;
                // refresh sku name
                SKU s = (SKU) SkuDao.getInstance().getReader().findById(sku.getSkuId());
                if (s != null) {
                    Product product = (Product) ProductMapper.getInstance().readById(s.getProductId());
                    // A line whose SKU still exists but whose product is missing is kept without
                    // changes.
                    if (product != null) {
                        sku.setSkuName(s.getSkuVariant());
                        sku.setProductName(product.getName());
                        sku.setPrice(s.getSkuPriceInt());
                    }
                } else {
                    shouldUpdateIndex = true;
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the list is walked.
                    it.remove();
                }
            }
        }
        if (shouldUpdateIndex) {
            // Both counters are set to the last remaining index, e.g. 3 lines left gives 2, and an
            // emptied list gives -1.
            selectedIndex = count = productTrans.size() - 1;
        }
    }
}
