/* Stand-in for Fabric's Kit, which is not rebuilt here: what Fabric.with records. */
package io.fabric.sdk.android;

public abstract class Kit {
}
