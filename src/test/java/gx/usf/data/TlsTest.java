package gx.usf.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.junit.Test;

import tls.CertificateChainCleaner;
import tls.OkHostnameVerifier;
import tls.TrustRootIndex;

/** Hostname check and chain cleaning, on certificates kept as test data (test Root -> Intermediate -> leaf). */
public class TlsTest {
    private static X509Certificate cert(String name) throws Exception {
        try (InputStream in = TlsTest.class.getResourceAsStream("/tls/" + name + ".pem")) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    @Test
    public void hostNamesAndAddressesMatchTheSubjectAltNames() throws Exception {
        // SANs: www.example.com, *.api.example.com, 127.0.0.1
        X509Certificate leaf = cert("leaf");
        OkHostnameVerifier verifier = OkHostnameVerifier.INSTANCE;
        assertTrue(verifier.matchesHost("www.example.com", leaf));
        // Matching ignores case and a single trailing dot on the host name.
        assertTrue(verifier.matchesHost("WWW.Example.COM.", leaf));
        // A wildcard covers exactly one label: v1.api matches, while the bare api.example.com and
        // the deeper a.v1.api do not.
        assertTrue(verifier.matchesHost("v1.api.example.com", leaf));
        assertTrue(verifier.matchesHost("127.0.0.1", leaf));
        assertFalse(verifier.matchesHost("example.com", leaf));
        assertFalse(verifier.matchesHost("api.example.com", leaf));
        assertFalse(verifier.matchesHost("a.v1.api.example.com", leaf));
        // An address one digit off the IP entry is refused.
        assertFalse(verifier.matchesHost("127.0.0.2", leaf));
        // A leading dot makes the name malformed, so it matches nothing.
        assertFalse(verifier.matchesHost(".www.example.com", leaf));
        // IP entries come before DNS names in the returned list.
        assertEquals(Arrays.asList("127.0.0.1", "www.example.com", "*.api.example.com"),
                OkHostnameVerifier.getSubjectAltNames(leaf));
    }

    @Test
    public void chainIsRebuiltUpToTheTrustedRoot() throws Exception {
        X509Certificate root = cert("root");
        X509Certificate intermediate = cert("int");
        X509Certificate leaf = cert("leaf");
        CertificateChainCleaner cleaner = new CertificateChainCleaner(new TrustRootIndex(root));
        // Out of order and with an unrelated certificate: the leaf stays first, the rest is found by signature.
        List<Certificate> sent = Arrays.asList(leaf, cert("other"), intermediate);
        // The unrelated certificate is dropped, and the chain ends at the root held by the trust
        // index.
        assertEquals(Arrays.asList(leaf, intermediate, root), cleaner.clean(sent, "www.example.com"));
        // The server may send the root itself; it is not repeated.
        assertEquals(Arrays.asList(leaf, intermediate, root),
                cleaner.clean(Arrays.asList(leaf, intermediate, root), "www.example.com"));
    }

    @Test
    public void untrustedOrOverLongChainsAreRefused() throws Exception {
        // "other" has the root's subject name but another key: its signature does not verify.
        CertificateChainCleaner cleaner = new CertificateChainCleaner(new TrustRootIndex(cert("other")));
        try {
            cleaner.clean(Arrays.asList(cert("leaf"), cert("int")), "www.example.com");
            fail("untrusted chain accepted");
        } catch (SSLPeerUnverifiedException expected) {
            assertTrue(expected.getMessage().startsWith("Failed to find a trusted cert"));
        }
        // A self-signed, untrusted certificate repeated: each pass finds a signer, none is trusted.
        List<Certificate> loop = new ArrayList<>(Collections.nCopies(12, cert("root")));
        try {
            new CertificateChainCleaner(new TrustRootIndex(cert("other"))).clean(loop, "x");
            fail("over-long chain accepted");
        } catch (SSLPeerUnverifiedException expected) {
            assertTrue(expected.getMessage().startsWith("Certificate chain too long"));
        }
    }
}
