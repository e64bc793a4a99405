package com.google.android.gms.cipher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Stands in for the Play Services marker annotation on its ad classes.
 */
@Target(ElementType.TYPE)
public @interface nz {
}
