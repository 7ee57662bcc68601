// Wraps the created account and the identity, links them, and returns the link result.
def edugainObj = new CCAccount(openidm, edugainAccount)
def identityObj = new Identity(openidm, identity)
return edugainObj.linkToIdentity(identityObj)
