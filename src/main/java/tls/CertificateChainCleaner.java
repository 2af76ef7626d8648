/*
 * Rebuilds a server's certificate chain so that it ends at a trusted certificate. It starts from
 * the first (leaf) certificate. At each step it either takes a trusted issuer from trustRoots or
 * moves the signing certificate out of the remaining presented ones. It returns at a self-signed
 * trusted certificate, returns early once trust was reached and nothing more signs the last link,
 * and otherwise throws SSLPeerUnverifiedException.
 */
package tls;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CertificateChainCleaner extends okhttp3.internal.tls.CertificateChainCleaner {
    /**
     * Source of trusted issuers; this cleaner's equality and hash depend only on it.
     */
    public final TrustRootLookup trustRoots;

    public CertificateChainCleaner(TrustRootLookup trustRootLookup) {
        super();
        this.trustRoots = trustRootLookup;
    }

    @Override
    public List<Certificate> clean(List<Certificate> list, String str) throws SSLPeerUnverifiedException {
        // The deque holds presented certificates not yet placed, and the list is the chain being
        // built. The first certificate always starts the chain, and an empty input makes
        // removeFirst throw NoSuchElementException.
        ArrayDeque<Certificate> arrayDeque = new ArrayDeque<>(list);
        ArrayList<Certificate> arrayList = new ArrayList<>();
        arrayList.add(arrayDeque.removeFirst());
        boolean foundTrustRoot = false;
        // At most nine links are examined, and a chain still unfinished after that is rejected
        // below as too long.
        for (int i = 0; i < 9; i++) {
            X509Certificate x509Certificate = (X509Certificate) arrayList.get(arrayList.size() - 1);
            X509Certificate findIssuer = this.trustRoots.findIssuer(x509Certificate);
            if (findIssuer != null) {
                // The trusted issuer is appended unless the chain holds only the leaf and the leaf
                // is that same trusted certificate, which avoids listing it twice.
                if (arrayList.size() > 1 || !x509Certificate.equals(findIssuer)) {
                    arrayList.add(findIssuer);
                }
                // A trusted certificate that verifies against its own key is self-signed, so the
                // chain is complete.
                if (verifySignedBy(findIssuer, findIssuer)) {
                    return arrayList;
                }
                // A trusted but not self-signed issuer keeps the walk going, and the flag lets a
                // later dead end still return the chain.
                foundTrustRoot = true;
            } else {
                // Move the first remaining certificate that signed the last one onto the chain
                Iterator<Certificate> it = arrayDeque.iterator();
                boolean found = false;
                while (it.hasNext()) {
                    X509Certificate x509Certificate2 = (X509Certificate) it.next();
                    if (verifySignedBy(x509Certificate, x509Certificate2)) {
                        it.remove();
                        arrayList.add(x509Certificate2);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // Nothing left in the presented set signs the last certificate, so this
                    // succeeds only if a trusted issuer was already added.
                    if (foundTrustRoot) {
                        return arrayList;
                    }
                    throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + x509Certificate);
                }
            }
        }
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + arrayList);
    }

    /**
     * True when the first certificate was signed by the second. Its issuer name must equal the
     * second's subject, and its signature must verify with the second's public key; a failed check
     * gives false. Passing the same certificate twice tests for self-signing.
     */
    public boolean verifySignedBy(X509Certificate x509Certificate, X509Certificate x509Certificate2) {
        if (!x509Certificate.getIssuerDN().equals(x509Certificate2.getSubjectDN())) {
            return false;
        }
        try {
            x509Certificate.verify(x509Certificate2.getPublicKey());
            return true;
        } catch (GeneralSecurityException unused) {
            return false;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CertificateChainCleaner)) {
            return false;
        }
        return ((CertificateChainCleaner) obj).trustRoots.equals(this.trustRoots);
    }

    @Override
    public int hashCode() {
        return this.trustRoots.hashCode();
    }
}
