package com.borland.datastore;

/**
 * Stand-in for Borland JDataStore's TxManager: the transaction manager a DataStore is created
 * with. H2, which stands in for the store, keeps its own.
 */
public class TxManager {
}
