/*
 * A stand-in for the payment service (card and PayPal top-up) that can't be had here. It takes no
 * money and always answers unpaid.
 */
package billing;

public class PaymentGateway {

    public interface OnPaymentResult {
        void onPaymentResult(boolean paid, String message);
    }

    public static void pay(String amount, String currency, OnPaymentResult onPaymentResult) {
        onPaymentResult.onPaymentResult(false, "The payment of " + currency + amount + " did not go through: no payment service is available.");
    }
}
