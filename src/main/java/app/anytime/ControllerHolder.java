package app.anytime;

/**
 * What AnyTimeFacade holds of the AnyTime controller: it reaches the controller through
 * AnyTimeCloudController.getInstance(), so the holder keeps no state of its own.
 */
public class ControllerHolder {
}
