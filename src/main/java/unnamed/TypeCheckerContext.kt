/*
 * Joins TypeSystemContext and TypeSystemBaseContext into one interface, adding no members.
 */
package unnamed

interface TypeCheckerContext : TypeSystemContext, TypeSystemBaseContext
