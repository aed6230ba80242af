package com.belrebex.base.component.aace.packer;

/**
 * A record on the wire. size() is the exact number of bytes packData writes: one count byte, then
 * a type tag and a value for each field. unpackData reads the same layout back.
 */
public interface PackData {
    int size();

    void packData(Packer packer);

    void unpackData(Packer packer) throws PackException;
}
