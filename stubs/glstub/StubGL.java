// Stand-in for the GL driver (there is no GPU here): a GL10 that accepts every call and answers
// every number with 0. The start and the tests hand it to onSurfaceCreated and onDrawFrame.
package glstub;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class StubGL {
    public static GL10 create() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
                (proxy, method, args) -> {
                    Class<?> t = method.getReturnType();
                    if (t == boolean.class)
                        return false;
                    if (t == int.class)
                        return 0;
                    if (t == float.class)
                        return 0f;
                    // Gives null for glGetString and leaves output arrays such as glGenTextures'
                    // unfilled, unlike a real driver.
                    return null;
                });
    }
}
