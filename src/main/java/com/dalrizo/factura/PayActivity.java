package com.dalrizo.factura;

/**
 * The drawer's and the account screen's payment screen: the app's one payment screen,
 * PurchaseActivity.
 */
public class PayActivity extends PurchaseActivity {
}
