// Seed records as [path, id, content] triples, spread into create by main.
[['managed/identity', 'admin', [userName: 'admin']],
 ['managed/organization', 'LAB', [code: 'LAB', unit: 'PHYS']],
 ['system/keycloak/account', 'kc1', [uid: 'alee', givenName: 'Ann', lastName: 'Lee', email: 'ann@x.org', altOu: 'PHYS']]]
