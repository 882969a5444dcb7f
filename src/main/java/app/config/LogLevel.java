package app.config;

/**
 * Constants run from most verbose to least, with LevelNone last.
 */
public enum LogLevel {
    LevelDebug, // 调试
    LevelInfo, // 信息
    LevelWarning, // 警告
    LevelError, // 错误
    LevelNone // 关闭
}
