/*
 * Holds one fixed chart point: SuitLines scales value against the largest value it is fed and
 * draws label under every fifth point.
 */
package com.calratix.dayima.view.chatview;

/**
 * One point of a SuitLines chart: its value and the label under it.
 */
public class Unit {
    private final float value;
    private final String label;

    public Unit(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
