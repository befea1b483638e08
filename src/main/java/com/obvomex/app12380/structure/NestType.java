package com.obvomex.app12380.structure;

/**
 * SINGLE keeps at most one group open per level (opening one closes its open siblings);
 * MULTIPLE lets any number of groups stay open.
 */
public enum NestType {
    SINGLE,
    MULTIPLE
}
