/**
 * Wraps records of a path-addressed store as handles made of a path and an id, passing reads,
 * creates, deletes and field queries through to the injected openidm object. A constructor given a
 * Map keeps it as content and takes its _id. Subclasses fix the path, and Lookup subclasses pass a
 * null id, so only path-level queries make sense on them.
 */
class IDMObject {
    def openidm, path, id, content = [:]

    IDMObject(openidm, path, idOrObject) {
        this.openidm = openidm
        this.path = path
        id = idOrObject
        // content becomes the caller's map itself, so putAt writes into that map.
        if (idOrObject instanceof Map) { content = idOrObject; id = idOrObject._id }
    }

    def getFullId() { path + '/' + id }
    def get() { openidm.read(fullId) }
    void putAt(String key, value) { content[key] = value }
    def create() { createWithId(null) }
    def createWithId(newId) { openidm.create(path, newId, content) }
    def delete() { openidm.delete(fullId, null) }
    def queryByFieldValue(field, value) { openidm.query(path, [_queryId: 'get-by-field-value', field: field, value: value]).result }
}
class Identity extends IDMObject {
    Identity(openidm, idOrObject) { super(openidm, 'managed/identity', idOrObject) }
    def buildUserName() {
        // Example: givenName 'J' and sn 'Doe' give 'jdoe'. Only the first given-name character is
        // used, and non-alphanumerics are stripped after lowercasing.
        def base = (content.givenName[0] + content.sn).toLowerCase().replaceAll('[^a-z0-9]', ''), userName = base
        // Probes 'jdoe', then 'jdoe2', 'jdoe3' and so on until read returns a falsy value. No
        // suffix 1 is ever produced.
        for (int n = 2; new Identity(openidm, userName).get(); n++) userName = base + n
        userName
    }
}
class IdentityLookup extends Identity { IdentityLookup(openidm) { super(openidm, null) } }
class CCAccount extends IDMObject {
    CCAccount(openidm, idOrObject) { super(openidm, 'managed/ccaccount', idOrObject) }
    def linkToIdentity(identity) {
        content.identity = [_ref: identity.fullId]
        openidm.update(fullId, null, content)
    }
}
class CCAccountLookup extends CCAccount { CCAccountLookup(openidm) { super(openidm, null) } }
class OrganizationLookup extends IDMObject { OrganizationLookup(openidm) { super(openidm, 'managed/organization', null) } }
class KeycloakAccount extends IDMObject { KeycloakAccount(openidm, id) { super(openidm, 'system/keycloak/account', id) } }
class ResedaUser extends IDMObject { ResedaUser(openidm, id) { super(openidm, 'system/reseda/user', id) } }
