package com.k.permission;

/**
 * Hears that watched permissions have all been granted.
 */
public interface c {
    void a(String[] permissions);
}
