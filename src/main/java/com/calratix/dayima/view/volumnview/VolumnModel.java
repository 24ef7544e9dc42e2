/*
 * One chart column: two bar values and the label drawn beneath them.
 */
package com.calratix.dayima.view.volumnview;

public class VolumnModel {
    public int data1;

    public int data2;

    public String label;
}
