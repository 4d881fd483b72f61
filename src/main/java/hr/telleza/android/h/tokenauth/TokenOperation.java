/*
 * Operation names; the text of activateToken names the session that ActivationLoader opens.
 */
package hr.telleza.android.h.tokenauth;

public enum TokenOperation {
    activateToken,
    changePin,
    getTime
}
