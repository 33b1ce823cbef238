/*
 * Serializable log pairing optional data of any type with a list of operation transactions, which
 * the constructor copies into its own final list.
 */
package com.pelravia.integrator.mobile.protocol.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XOperationLog<T> implements Serializable {

    private final List<XOperationTransaction> transactions = new ArrayList<>();
    private final T data;

    public XOperationLog(T data, List<XOperationTransaction> transactions) {
        this. transactions.addAll(transactions);
        this.data = data;
    }

    /**
     * Same as the two-argument form with null data.
     */
    public XOperationLog(List<XOperationTransaction> transactions) {
        this(null, transactions);
    }

    public T getData() {
        return data;
    }

    public List<XOperationTransaction> getTransactions() {
        return transactions;
    }
}
