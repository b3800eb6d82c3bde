/*
 * Immutable value pairing a position-based id with a display name; the adapter compares rows by
 * these two fields.
 */
package com.bravotra.mn_vip_jetpack_other.paging;

public class Concert {

    private final int id;
    private final String name;

    public Concert(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
