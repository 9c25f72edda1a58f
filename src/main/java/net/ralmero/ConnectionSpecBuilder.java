/*
 * Collects the settings of a connection spec: a flag fixed at construction, plus cipher suite and
 * TLS version names that the setters convert from library CipherSuite and TlsVersion values to
 * their javaName strings. Both setters succeed only when the flag passed to the constructor is
 * true.
 */
package net.ralmero;

import io.grpc.okhttp.internal.CipherSuite;
import io.grpc.okhttp.internal.TlsVersion;

public final class ConnectionSpecBuilder {
    public final boolean cleartextPermitted;
    public String[] cipherSuites;
    public String[] tlsVersions;
    public boolean supportsTlsExtensions;

    public ConnectionSpecBuilder(boolean tls) {
        this.cleartextPermitted = tls;
    }

    /**
     * Copies the array references from the given spec, so both share them until a setter swaps in
     * a freshly built array.
     */
    public ConnectionSpecBuilder(ConnectionSpec connectionSpec) {
        this.cleartextPermitted = connectionSpec.cleartextPermitted;
        this.cipherSuites = connectionSpec.cipherSuites;
        this.tlsVersions = connectionSpec.tlsVersions;
        this.supportsTlsExtensions = connectionSpec.supportsTlsExtensions;
    }

    public final void cipherSuites(CipherSuite... cipherSuites) {
        if (!this.cleartextPermitted) {
            throw new IllegalStateException("no cipher suites for cleartext connections");
        }
        // An empty argument passes here and stores an empty array, while tlsVersions rejects that
        // case.
        String[] strings = new String[cipherSuites.length];
        for (int i = 0; i < cipherSuites.length; i++) {
            strings[i] = cipherSuites[i].javaName;
        }
        this.cipherSuites = strings;
    }

    public final void tlsVersions(TlsVersion... tlsVersions) {
        if (!this.cleartextPermitted) {
            throw new IllegalStateException("no TLS versions for cleartext connections");
        } else if (tlsVersions.length == 0) {
            throw new IllegalArgumentException("At least one TlsVersion is required");
        } else {
            String[] strings = new String[tlsVersions.length];
            for (int i = 0; i < tlsVersions.length; i++) {
                strings[i] = tlsVersions[i].javaName;
            }
            this.tlsVersions = strings;
        }
    }

}
