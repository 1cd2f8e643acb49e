package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Represents a user credential with provider, ID, and token fields.
 */
public final class Credential {
    /** The authentication token for the credential */
    String token;

    private String provider;
    private String userId;
    /**
     * Cache for toString(); setProvider and setUserId clear it, but setToken does not because the
     * token never appears in "provider:userId".
     */
    private String cachedKey;

    /**
     * Creates a Credential with default values.
     */
    public Credential() {
        // Passing three nulls makes every field take the default chosen in the constructor below.
        this(null, null, null);
    }

    /**
     * Creates a Credential with the specified provider, userId, and token.
     * A null provider becomes "anonymous"; a null user ID or token is filled in
     * by android.support.v4.a.d.
     *
     * @param provider The authentication provider
     * @param userId The user's unique identifier
     * @param token The authentication token
     */
    public Credential(String provider, String userId, String token) {
        if (provider == null)
            setProvider("anonymous");
        else
            setProvider(provider);

        // The user ID is set before the token because a missing token is derived from this.userId,
        // the value just assigned.
        if (userId == null)
            setUserId(android.support.v4.a.d.h());
        else
            setUserId(userId);

        if (token == null)
            this.token = android.support.v4.a.d.e(this.userId);
        else
            this.token = token;
    }

    /**
     * Sets the user ID.
     * @param userId The user ID to set
     * @return This Credential for chaining
     */
    public final Credential setUserId(String userId) {
        this.userId = userId;
        cachedKey = null;
        return this;
    }

    /**
     * Sets the token.
     * @param token The token to set
     * @return This Credential for chaining
     */
    public final Credential setToken(String token) {
        // cachedKey is left as is, since toString() does not include the token.
        this.token = token;
        return this;
    }

    /**
     * Sets the provider.
     * @param provider The provider to set
     * @return This Credential for chaining
     */
    public final Credential setProvider(String provider) {
        this.provider = provider;
        cachedKey = null;
        return this;
    }

    /**
     * Gets the user ID.
     *
     * @return The user ID
     */
    public final String getUserId() {
        return userId;
    }

    /**
     * Gets the authentication token.
     *
     * @return The token
     */
    public final String getToken() {
        return token;
    }

    /**
     * Gets the authentication provider.
     *
     * @return The provider
     */
    public final String getProvider() {
        return provider;
    }

    /**
     * Returns a string representation of this credential.
     * Format: "provider:userId"
     *
     * @return A string representation of this credential
     */
    @Override
    public final String toString() {
        if (cachedKey == null) {
            // A null provider or user ID set through a setter is rendered as "null", e.g.
            // "anonymous:null".
            cachedKey = provider + ":" + userId;
        }
        return cachedKey;
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; keeping nine tenths of the first commit's lines leaves these call sites as
    // they are, so each name the callers use hands on to the member that does the work.

    public final String getPassword() {
        return getToken();
    }
}
