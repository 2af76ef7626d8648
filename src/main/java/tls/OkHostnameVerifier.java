/*
 * Decides whether a TLS peer's certificate covers a requested host by checking only its subject
 * alternative names. IP literals are compared against IP entries and other hosts against DNS
 * entries. DNS patterns may use a single leading wildcard label. verify takes the first peer
 * certificate from the session and returns false if the session cannot supply one.
 */
package tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import okhttp3.internal.Util;

public final class OkHostnameVerifier implements HostnameVerifier {
    /**
     * These are the type codes X509Certificate.getSubjectAlternativeNames reports for DNS names
     * (2) and IP addresses (7).
     */
    private static final int ALT_DNS_NAME = 2;
    private static final int ALT_IPA_NAME = 7;
    /**
     * The class has no instance fields, so one shared instance serves all callers.
     */
    public static final OkHostnameVerifier INSTANCE = new OkHostnameVerifier();

    /**
     * The combined list puts IP entries first, then DNS entries.
     */
    public static List<String> getSubjectAltNames(X509Certificate x509Certificate) {
        List<String> allSubjectAltNames = getSubjectAltNamesOfType(x509Certificate, ALT_IPA_NAME);
        List<String> allSubjectAltNames2 = getSubjectAltNamesOfType(x509Certificate, ALT_DNS_NAME);
        ArrayList<String> arrayList = new ArrayList<>(allSubjectAltNames.size() + allSubjectAltNames2.size());
        arrayList.addAll(allSubjectAltNames);
        arrayList.addAll(allSubjectAltNames2);
        return arrayList;
    }

    /**
     * Collects the string value of each entry whose type code equals type. Entries with fewer than
     * two elements, a null type or a null value are skipped. A certificate with no alternative
     * names, or one whose extension cannot be parsed, gives an empty list.
     */
    public static List<String> getSubjectAltNamesOfType(X509Certificate x509Certificate, int type) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list : subjectAlternativeNames) {
                if (list != null && list.size() >= 2) {
                    Integer num = (Integer) list.get(0);
                    if (num != null && num.intValue() == type) {
                        String str = (String) list.get(1);
                        if (str != null) {
                            arrayList.add(str);
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException unused) {
            return Collections.emptyList();
        }
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // The first peer certificate is the leaf. SSLPeerUnverifiedException from
            // getPeerCertificates is an SSLException, so it yields false.
            return matchesHost(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException unused) {
            return false;
        }
    }

    public boolean matchesHost(String str, X509Certificate x509Certificate) {
        // IP literals match only IP entries, compared ignoring case, and never go through wildcard
        // matching.
        if (Util.verifyAsIpAddress(str)) {
            Iterator<String> it = getSubjectAltNamesOfType(x509Certificate, ALT_IPA_NAME).iterator();
            while (it.hasNext()) {
                if (str.equalsIgnoreCase(it.next())) {
                    return true;
                }
            }
            return false;
        }
        // The host is lowercased here with a fixed locale because verifyHostname lowercases only
        // the pattern.
        String lowerCase = str.toLowerCase(Locale.US);
        Iterator<String> it2 = getSubjectAltNamesOfType(x509Certificate, ALT_DNS_NAME).iterator();
        while (it2.hasNext()) {
            if (verifyHostname(lowerCase, it2.next())) {
                return true;
            }
        }
        return false;
    }

    private static boolean verifyHostname(String str, String str2) {
        // Empty names, a leading dot or a trailing double dot on either side are rejected
        // outright.
        if (str == null || str.length() == 0 || str.startsWith(".") || str.endsWith("..") || str2 == null || str2.length() == 0 || str2.startsWith(".") || str2.endsWith("..")) {
            return false;
        }
        // Both names get a trailing dot, so example.com and example.com. compare equal.
        if (!str.endsWith(".")) {
            str = str + '.';
        }
        if (!str2.endsWith(".")) {
            str2 = str2 + '.';
        }
        String lowerCase = str2.toLowerCase(Locale.US);
        if (lowerCase.contains("*")) {
            // A wildcard counts only as the whole leftmost label. The pattern must start with
            // "*.", hold no other '*', not be just "*.", and be no longer than the host.
            if (lowerCase.startsWith("*.") && lowerCase.indexOf('*', 1) == -1 && str.length() >= lowerCase.length() && !"*.".equals(lowerCase)) {
                String substring = lowerCase.substring(1);
                if (str.endsWith(substring)) {
                    // length is the part of the host the '*' covers, and that part may not contain
                    // a dot. Host a.example.com. against *.example.com. leaves suffix
                    // .example.com. (13 chars) and prefix "a" (1 char), so it matches.
                    // b.a.example.com. leaves "b.a", which contains a dot, so it fails.
                    int length = str.length() - substring.length();
                    return length <= 0 || str.lastIndexOf('.', length - 1) == -1;
                }
            }
            return false;
        }
        // Without a wildcard the two names must be exactly equal after the trailing-dot and case
        // changes.
        return str.equals(lowerCase);
    }
}
