package com.lorriza.zdm.bean;

/**
 * One entry of an instant-message list; m_id is the message id, which orders the list.
 */
public class IMMsgList {

    /**
     * A string, so ordering by it needs parsing first: as text "10" sorts before "9".
     */
    private String m_id;

    public String getM_id() {
        return m_id;
    }
}
