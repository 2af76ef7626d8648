package tls;

import java.security.cert.X509Certificate;

/**
 * Finds the trusted certificate that issued and signed a given certificate.
 */
public interface TrustRootLookup {
    /**
     * Returns the trusted certificate whose key verifies the given certificate's signature, or null.
     */
    X509Certificate findIssuer(X509Certificate x509Certificate);
}
