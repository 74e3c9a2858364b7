/*
 * Declares the callback interface each service here uses for progress, success and failure.
 */
package com.lorrono.glubuddy.service;

/**
 * 服务
 */
public class Service {


    public interface IStatus {
        void onProgress(int status, Object progress);

        void onComplete(int status, Object objects);

        void onError(int status, Object error);
    }
}
