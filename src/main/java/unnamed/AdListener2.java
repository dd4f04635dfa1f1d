package unnamed;

/** Listener type the screens hand to the ad layer; they pass no listeners. */
public interface AdListener2 {
}
