/*
 * Serializable with no members; any two instances carry identical, empty state.
 */
package com.pelravia.integrator.mobile.protocol.checklist.sync;

import java.io.Serializable;

public class XSyncCheckpoint implements Serializable {
}
