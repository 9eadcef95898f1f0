/*
 * Unchecked exception for use of an object that has already been released. It keeps the object's
 * name apart from the base message and joins the two only when the message is read.
 */
package hw.topevery.framework.system;

public class ObjectDisposedException extends RuntimeException
{
    private static final long serialVersionUID = -2568016227404649529L;
    private static final String MESSAGE_DEFAULT_FORMAT = "对象已经释放。";
    private static final String MESSAGE_FORMAT = "对象%s已经释放。";
    private static final String NEW_LINE = "\r\n";
    private String mObjectName;

    private ObjectDisposedException()
    {
        this(null, MESSAGE_DEFAULT_FORMAT);
    }

    public ObjectDisposedException(Class<?> c)
    {
        // Uses the class's fully qualified name as the object name.
        this(c.getName());
    }

    public ObjectDisposedException(String objectName)
    {
        this(objectName, MESSAGE_DEFAULT_FORMAT);
    }

    public ObjectDisposedException(String objectName, String message)
    {
        super(message);
        this.mObjectName = objectName;
    }


    public String objectName()
    {
        return this.mObjectName;
    }

    /**
     * For a name such as "Foo", the result is the base message, then CRLF, then the name-filled
     * line. A null or empty name returns the base message alone.
     */
    @Override
    public String getMessage()
    {
        String objName = this.objectName();
        if ((objName == null) || (objName.length() == 0))
        {
            return super.getMessage();
        }
         
        return String.format("%s%s%s", super.getMessage(), NEW_LINE, String.format(MESSAGE_FORMAT, objName)); 
    }
}
