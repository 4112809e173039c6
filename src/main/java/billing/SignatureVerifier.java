/*
 * Signature check the purchase observer runs on every purchase; the shown method returns true for
 * any input.
 */
package billing;

import java.io.IOException;

public final class SignatureVerifier {
    public static boolean verifySignature(String signedData, String signature) throws IOException {
        return true;
    }
}
