/*
 * Removes keycloak Account
 */

new KeycloakAccount(openidm, keycloakAccount._id).delete()
