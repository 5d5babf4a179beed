/*
 * Read-only passenger review: private fields with getters only, rendered row by row by
 * AppraiseAdapter.
 */
package com.selralia.kdsj.model;

/**
 * 乘客评价
 */
public class Appraise {

    private String name;
    private String content;
    /**
     * Kept as a double and shown with one decimal by AppraiseAdapter.
     */
    private double score;
    private String time;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public double getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }
}
