// Stand-in for Tom's Simple Storage: a holder for a registered game object.
package com.tom.storagemod.platform;

public final class GameObject<T> {
    private final T value;

    public GameObject(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
