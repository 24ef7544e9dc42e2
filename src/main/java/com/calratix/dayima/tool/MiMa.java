/*
 * Keeps the lock password as a LitePal row through DataSupport; LoginActivityTest saves one with a
 * password to reach LogActivity.
 */
package com.calratix.dayima.tool;

import org.litepal.crud.DataSupport;

/**
 * The lock's password; empty means no lock.
 */
public class MiMa extends DataSupport {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
