package app.adapter;

/**
 * 类型处理器异常
 */
public final class TypeAdapterException extends AdapterException 
{
	/**
	 * Fixed serialization id; changing it stops instances serialized under the old value from
	 * deserializing.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Constructs a new instance with the given message.
     *  
     * @param message The exception message
     */
    public TypeAdapterException(String message) 
    {
        super(message);
    }

    /**
     * Constructs a new instance with the given message and cause.
     * 
     * @param message The exception message
     * @param cause The exception cause
     */
    public TypeAdapterException(String message, Throwable cause) 
    {
        super(message, cause);
    }

    /**
     * Constructs a new instance wrapping cause.
     *  
     * @param cause The original cause
     */
    public TypeAdapterException(Throwable cause) 
    {
        super(cause);
    }
}
