/*
 * Lazily creates a single instance on first request; its ApiService is built with it and shared by
 * every caller.
 */
package com.lordelix.mvp.network;

/**
 * Process-wide holder of the MVP screens' ApiService.
 */
public class ApiClient {
    private static ApiClient instance;
    private final ApiService apiService = new ApiService();

    private ApiClient() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
