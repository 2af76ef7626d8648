/*
 * Indexes trusted certificates by subject name so findIssuer can tell which trusted certificate
 * signed a given one. The insertion-ordered map and sets keep candidates in constructor order, and
 * equality and hash follow the map.
 */
package tls;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class TrustRootIndex implements TrustRootLookup {
    public final Map<X500Principal, Set<X509Certificate>> certsBySubject = new LinkedHashMap<>();

    /**
     * Certificates sharing a subject are kept together, and the set stores a duplicate certificate
     * only once.
     */
    public TrustRootIndex(X509Certificate... x509CertificateArr) {
        for (X509Certificate x509Certificate : x509CertificateArr) {
            X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
            Set<X509Certificate> set = this.certsBySubject.get(subjectX500Principal);
            if (set == null) {
                set = new LinkedHashSet<>(1);
                this.certsBySubject.put(subjectX500Principal, set);
            }
            set.add(x509Certificate);
        }
    }

    @Override
    public X509Certificate findIssuer(X509Certificate x509Certificate) {
        // Candidates are the certificates whose subject equals the given certificate's issuer. The
        // first whose public key verifies its signature is returned, a failed verify moves on to
        // the next, and null means none matched.
        Set<X509Certificate> set = this.certsBySubject.get(x509Certificate.getIssuerX500Principal());
        if (set == null) {
            return null;
        }
        for (X509Certificate x509Certificate2 : set) {
            PublicKey publicKey = x509Certificate2.getPublicKey();
            try {
                x509Certificate.verify(publicKey);
                return x509Certificate2;
            } catch (Exception unused) {
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TrustRootIndex)) {
            return false;
        }
        return ((TrustRootIndex) obj).certsBySubject.equals(this.certsBySubject);
    }

    @Override
    public int hashCode() {
        return this.certsBySubject.hashCode();
    }
}
