/* Stand-in for EasyPay (com.xgr, not served by any registry here): only the members this app calls.
 * A payment service stand-in: it never pays. Every payment is answered as cancelled (unpaid) unless a
 * test has set the next answer with EasyPay.setNextResult(...). */
package com.xgr.easypay.base;

/** The order data one way of paying needs. */
public interface IPayInfo {
}
