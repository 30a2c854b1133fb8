package raldevel.component;

/**
 * Marks the classes that share the buffer's seek and change codes.
 */
interface Constants {
}
