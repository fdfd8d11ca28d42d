/*
 * Two callbacks, with no arguments, that report only success or failure.
 */
package app.api;

public interface ResultCallback{
    void onSuccess();
    void onFailure();
}
