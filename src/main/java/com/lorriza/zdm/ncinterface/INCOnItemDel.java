package com.lorriza.zdm.ncinterface;

/**
 * Asks the list's owner to delete one item: id names the item on the server, position is its row.
 */
public interface INCOnItemDel {
    /**
     * id goes to the server; position is the row to drop from the list.
     */
    void onDel(String id, int position);
}
