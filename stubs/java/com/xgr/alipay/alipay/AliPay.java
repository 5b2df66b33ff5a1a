/* Stand-in for EasyPay (com.xgr, not served by any registry here): only the members this app calls.
 * A payment service stand-in: it never pays. Every payment is answered as cancelled (unpaid) unless a
 * test has set the next answer with EasyPay.setNextResult(...). */
package com.xgr.alipay.alipay;

import com.xgr.easypay.base.IPayStrategy;

public class AliPay implements IPayStrategy<AlipayInfoImpli> {
}
