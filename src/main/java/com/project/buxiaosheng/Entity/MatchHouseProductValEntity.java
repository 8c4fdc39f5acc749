package com.project.buxiaosheng.Entity;

/**
 * One batch of a matched product's stock. It has the shape of HouseValEntity, whose field keeps
 * the key "batcNumber"; the match list reads it as getBatcNumber.
 */
public class MatchHouseProductValEntity extends HouseValEntity {

    public String getBatcNumber() {
        return getBatchNumber();
    }
}
