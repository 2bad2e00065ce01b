// Stand-in for ObjectBox 1.x's Transaction: the write in progress a cursor belongs to.
package io.objectbox;

public class Transaction {
    private final BoxStore store;

    Transaction(BoxStore store) {
        this.store = store;
    }

    public BoxStore getStore() {
        return store;
    }
}
