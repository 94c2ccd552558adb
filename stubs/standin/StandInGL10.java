package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES (GL10), which is not rebuilt here: nothing is drawn. It
 * hands out texture names and keeps each texture bound, in order, so that the renderer's own
 * code runs frame by frame and a run can tell what it drew.
 */
public class StandInGL10 implements InvocationHandler
{
	public final List<Integer> bound = new ArrayList<Integer>();
	int textures = 0;

	public GL10 gl()
	{
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	}

	public Object invoke(Object proxy, Method method, Object[] args)
	{
		if (method.getName().equals("glGenTextures"))
		{
			for (int i = 0; i < (Integer) args[0]; i++)
				((int[]) args[1])[(Integer) args[2] + i] = ++textures;
		} else if (method.getName().equals("glBindTexture"))
		{
			bound.add((Integer) args[1]);
		}
		Class<?> type = method.getReturnType();
		return type == int.class ? 0 : type == boolean.class ? false : null;
	}
}
