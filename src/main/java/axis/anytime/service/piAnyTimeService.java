package axis.anytime.service;

/**
 * The AnyTime service a push socket manager runs for.
 */
public interface piAnyTimeService {
}
