/*
 * STAND-IN for io.fabric.sdk.android.Kit (Fabric, an unserved library): the type of what Fabric.with starts.
 * Written for this build; not the real library.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
