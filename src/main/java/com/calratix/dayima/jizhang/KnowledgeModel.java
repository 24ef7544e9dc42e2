/*
 * Plain holder of a tip's title and body text, in public fields.
 */
package com.calratix.dayima.jizhang;

/**
 * One tip of the analysis tab.
 */
public class KnowledgeModel {
    public String title;
    public String content;
}
