/*
 * Contract for objects that release held resources through an explicit dispose call.
 */
package hw.topevery.framework.system;

public interface IDisposable
{
    void dispose();
}
